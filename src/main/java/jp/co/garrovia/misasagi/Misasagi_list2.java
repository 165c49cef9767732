/*
 * Holds the same fields as Misasagi_list plus the doubles ido and keido, all fixed at construction
 * with no setters. get_string_1, get_name and toString return name, and get_string_2 returns yomi.
 * get_ido and get_keido return the two stored coordinates.
 */
package jp.co.garrovia.misasagi;

public class Misasagi_list2 {


    private int id;
    private String id2;
    private String name;
    private String yomi;
    private String dai;
    private double ido;
    private double keido;

    public Misasagi_list2(int id, String id2, String name, String yomi, String dai, double ido, double keido) {
        this.id = id;
        this.id2 = id2;
        this.name = name;
        this.yomi = yomi;
        this.dai = dai;
        this.ido = ido;
        this.keido = keido;
    }
    public int get_id() {
        return id;
    }
    public String get_id2() {
        return id2;
    }
    public String get_string_1() {
        return name;
    }
    public String get_name() {
        return name;
    }
    public String get_string_2() {
        return yomi;
    }

    public String get_dai() {
        return dai;
    }

    @Override public String toString() {
        return name;
    }

    public double get_ido(){return ido;}
    public double get_keido(){return keido;}
}
