/*
 * Holds one mutable static setting: the server base address that request paths and article links
 * are appended to.
 */
package yjc.iranappsazan.ir.model;

public class Config {
    /**
     * The news server's address, without a trailing slash.
     */
    public static String BaseUrl = "http://localhost:8080";
}
