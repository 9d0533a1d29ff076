/*
 * Declares no fields, so a response parsed into it keeps no data.
 */
package com.talvitor.data.network.reponse.deletefart;

public class DeleteFartResponseResult {
}
