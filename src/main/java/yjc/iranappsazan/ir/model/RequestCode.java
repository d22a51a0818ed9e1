/*
 * Three named request kinds, whose ordinals 0 to 2 follow declaration order.
 */
package yjc.iranappsazan.ir.model;

public enum RequestCode {
    requestChild, requestCamera, requestEmail
}
