package session;

/**
 * Process-wide state of the current session: the logged-in user (a db.table.USER row, set when the
 * local user is prepared), the match being recorded and the game manager of the board layout in use.
 */
public class SessionManager {

    /**
     * Holds one value of the session; get returns null until something is set.
     */
    public static class Store<T> {
        private T value;

        public synchronized T get() {
            return value;
        }

        public synchronized void set(T value) {
            this.value = value;
        }
    }

    /**
     * Tracks the layout id of the game shown on the board.
     */
    public static class GameManager {
        private int layoutId;

        public int getLayoutId() {
            return layoutId;
        }
    }

    private static SessionManager instance;

    public final Store<Object> userStore = new Store<>();
    /**
     * The match being recorded (a db.table.MATCH row), set when MATCH_START creates it and let go
     * when its MATCH_END is recorded.
     */
    public final Store<Object> matchStore = new Store<>();
    public final GameManager gameManager = new GameManager();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
}
