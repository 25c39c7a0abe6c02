package backend;

/** The backend stand-in's part for the shared screens' endpoints (areas, farm picker, death reasons), answering from {@link Db}. */
class Shared {
    private final Db db;

    Shared(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
