package backend;

/** The backend stand-in's part for the collector's farms, loads, transfers and insurance, answering from {@link Db}. */
class CollectLoads {
    private final Db db;

    CollectLoads(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
