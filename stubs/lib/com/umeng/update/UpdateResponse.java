/* Stand-in for Umeng update's UpdateResponse: the details of an available update; the stand-in never has one. */
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
