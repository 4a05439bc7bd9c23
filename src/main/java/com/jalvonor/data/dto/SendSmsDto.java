/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.jalvonor.data.dto;

public class SendSmsDto {
}
