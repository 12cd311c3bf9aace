/*
 * Base for connections with no info, handler or sender, so every ConnectionBase helper does
 * nothing.
 */
package connection;

public abstract class DefaultConnection extends ConnectionBase {
    protected DefaultConnection() {
        super(null, null, null);
    }
}
