/*
 * Ordinals run 0 to 4 in declaration order, so reordering the constants changes every result code
 * passed between screens.
 */
package yjc.iranappsazan.ir.model;

/**
 * Result codes are the ordinals. responseError comes first, so a screen closed with no result
 * (RESULT_CANCELED, 0) counts as an error and ends the flow.
 */
public enum ResponseCode {
    responseError, responseOkVideo, responseOkImage, responseRetry, respponseNewMenu
}
