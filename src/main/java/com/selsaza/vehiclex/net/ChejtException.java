/*
 * Checked exception for the networking code that can carry an HTTP-style status code alongside its
 * message or cause; statusCode stays -1 unless one of the two constructors taking a status code
 * sets it.
 */
package com.selsaza.vehiclex.net;

public class ChejtException extends Exception {

	private static final long serialVersionUID = 1720252751234195605L;
	
	private int statusCode = -1;
	
	public ChejtException(Exception ex) {
        super(ex);
    }
	
	public ChejtException(String msg) {
        super(msg);
    }
	
	public ChejtException(String msg,int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public ChejtException(String msg, Exception cause) {
        super(msg, cause);
    }
    public ChejtException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode(){
    	return this.statusCode;
    }
}
