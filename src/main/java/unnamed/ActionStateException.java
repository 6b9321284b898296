/*
 * Unchecked illegal-state exception that carries only a message and adds no behaviour.
 */
package unnamed;

public final class ActionStateException extends IllegalStateException {
  public ActionStateException(String message) {
    super(message);
  }
}
