package backend;

/** The backend stand-in's part for the inspector's endpoints, answering from {@link Db}. */
class Supervise {
    private final Db db;

    Supervise(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
