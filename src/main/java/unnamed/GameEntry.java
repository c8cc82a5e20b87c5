package unnamed;

/**
 * Pairs a display name with its GameType. Both fields are public and mutable.
 */
public class GameEntry {
    public String name;
    public GameType gameType;

    public GameEntry(String name, GameType gameType) {
        this.name = name;
        this.gameType = gameType;
    }

    public String getName() {
        return this.name;
    }

    public GameType getGameType() {
        return this.gameType;
    }
}
