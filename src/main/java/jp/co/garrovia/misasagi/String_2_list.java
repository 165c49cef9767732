package jp.co.garrovia.misasagi;

/**
 * One title/value row of the detail page. The id is the row type: 0 plain, 1 the "about" text,
 * 9 the Navicon row.
 */
public class String_2_list {

    private int id;
    private String title;
    private String value;

    public String_2_list(int id, String title, String value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }
    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getValue() {
        return value;
    }
}
