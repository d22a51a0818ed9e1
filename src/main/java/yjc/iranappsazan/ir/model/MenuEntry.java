/*
 * Plain mutable holder of a drawer menu entry's title, code and action; the constructor stores
 * each argument as given, nulls included.
 */
package yjc.iranappsazan.ir.model;

/**
 * An entry of the drawer menu. An entry without action is a news category.
 */
public class MenuEntry {
    public String title;
    public String code;
    public String action;

    public MenuEntry(String title, String code, String action) {
        this.title = title;
        this.code = code;
        this.action = action;
    }
}
