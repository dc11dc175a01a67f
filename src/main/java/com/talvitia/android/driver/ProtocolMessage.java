package com.talvitia.android.driver;

/**
 * Base class for messages using a text protocol in which the name and the arguments are separated
 * by a space and the arguments are separated by '-'. For example <code>NOTIFY 20-1-1245234645</code>.
 * 
 */
public abstract class ProtocolMessage {

  private static String ARGUMENT_SEPARATOR = "-";
  private static String NAME_SEPARATOR = " ";

  private String name;

  /**
   * Converts an array to a string, separating each element with the seperator character.
   * 
   * @param source array of arguments
   * @param seperator separator elements
   * @return source joined using the separator
   */
  private static String join(String source[], String seperator) {
    // A null source or separator gives an empty string, as does an empty array.
    StringBuilder builder = new StringBuilder();
    if (source == null || seperator == null) {
      return builder.toString();
    }
    int length = source.length;
    for (int i = 0; i < length - 1; i++) {
      builder.append(source[i]).append(seperator);
    }

    if (length > 0) {
      builder.append(source[length - 1]);
    }
    return builder.toString();
  }

  /**
   * Sets the message arguments.
   * 
   * @param arguments arguments
   */
  protected abstract void setArguments(String[] arguments);

  /**
   * The arguments.
   * 
   * @return arguments
   */
  protected abstract String[] getArguments();

  /**
   * Parses the message format, setting the name/arguments. For example {@code NOTIFY x} would be
   * parsed into the name {@code NOTIFY} and the arguments {@code x}.
   * 
   * @param msg the msg
   */
  public final void parse(String msg) {
    if (msg == null) {
      return;
    } else {
      // Splits at the last space, so the name may contain spaces; a message without a space throws
      // StringIndexOutOfBoundsException.
      int index = msg.lastIndexOf(NAME_SEPARATOR);
      name = msg.substring(0, index).trim();

      String arguments = msg.substring(index).trim();
      // "NOTIFY 20-1-1245234645" gives name NOTIFY and arguments 20, 1, 1245234645; an argument
      // cannot itself contain '-'.
      String argumentValues[] = arguments.split(ARGUMENT_SEPARATOR);
      setArguments(argumentValues);
      return;
    }
  }

  /**
   * Sets the name.
   * 
   * @param name name of protocol message
   */
  public final void setName(String name) {
    this.name = name != null ? name.trim() : null;
  }

  /**
   * Creates a string representation of the message.
   * 
   * @return a properly formatted message
   */
  public final String format() {
    StringBuilder sb = new StringBuilder();
    // With no arguments the output ends in a space, which parse reads back as one empty argument;
    // a null name prints as "null".
    sb.append(getName()).append(NAME_SEPARATOR).append(join(getArguments(), ARGUMENT_SEPARATOR));
    return sb.toString();
  }

  /**
   * The name.
   * 
   * @return the name
   */
  public final String getName() {
    return name;
  }
}
