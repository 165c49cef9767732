/*
 * Holds one row of list data: an int id and the strings id2, name, yomi and dai, all fixed at
 * construction with no setters. get_string_1, get_name and toString all return name, and
 * get_string_2 returns yomi, so an adapter that uses toString shows the name.
 */
package jp.co.garrovia.misasagi;

public class Misasagi_list {


    private int id;
    private String id2;
    private String name;
    private String yomi;
    private String dai;


    public Misasagi_list(int id, String id2, String name, String yomi, String dai) {
        this.id = id;
        this.id2 = id2;
        this.name = name;
        this.yomi = yomi;
        this.dai = dai;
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
}
