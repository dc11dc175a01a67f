/*
 * Checked exception that carries an Integer code, either one of the two constants declared here or
 * any other value its thrower passes.
 */
package com.solsalor.wrapper3;

public class ErrorCodeException extends Exception {

  private static final long serialVersionUID = 1L;

  public static final Integer ERROR_CODE_FIRST = 15597569;
  public static final Integer ERROR_CODE_SECOND = 15597570;
  
  private final Integer code;

  public ErrorCodeException(Integer code) {
    this.code = code;
  }

  public Integer getCode() {
    return code;
  }
}
