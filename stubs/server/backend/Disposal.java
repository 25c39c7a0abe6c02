package backend;

/** The backend stand-in's part for the treatment plant's endpoints, answering from {@link Db}. */
class Disposal {
    private final Db db;

    Disposal(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
