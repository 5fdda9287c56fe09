package app.asset.crypto;

/** The same store as KeyValueStore, under the name some callers use. */
public class Prefs extends KeyValueStore {
}
