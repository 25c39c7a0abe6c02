package backend;

/** The backend stand-in's part for the endpoints the receipt screens call, answering from {@link Db}. */
class Printing {
    private final Db db;

    Printing(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
    }
}
