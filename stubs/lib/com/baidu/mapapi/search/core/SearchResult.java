/* Stand-in for the Baidu map SDK's SearchResult: the outcome code of a search. */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		NOT_SUPPORT_BUS,
		NOT_SUPPORT_BUS_2CITY,
		ST_EN_TOO_NEAR
	}

	public ERRORNO error;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
