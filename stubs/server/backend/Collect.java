package backend;

/** The backend stand-in's part for the collector's endpoints, answering from {@link Db}. */
class Collect {
    private final Db db;

    Collect(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
