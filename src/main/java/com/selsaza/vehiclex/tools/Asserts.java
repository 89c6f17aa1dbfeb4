/*
 * Follows getCause links to the innermost throwable; one without a cause is its own root, and null
 * gives null.
 */
package com.selsaza.vehiclex.tools;

public class Asserts {

	/**
	 * @param throwable 错误
	 * @return 返回错误的根源
	 */
	public static Throwable getRootCause(Throwable throwable) {
		Throwable rootCause=null;
		if (throwable !=null ) {
			while(throwable!=null){
				rootCause=throwable;
				throwable=throwable.getCause();
			}
			return rootCause;
		}
		return null;

	}
}
