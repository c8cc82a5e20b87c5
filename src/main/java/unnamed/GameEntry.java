package unnamed;

/**
 * Pairs a display name with its ApiClient. Both fields are public and mutable.
 */
public class GameEntry {
    public String name;
    public ApiClient gameType;

    public GameEntry(String name, ApiClient gameType) {
        this.name = name;
        this.gameType = gameType;
    }

    public String getName() {
        return this.name;
    }

    public ApiClient getGameType() {
        return this.gameType;
    }
}
