/*
 * Builds one global key-to-text table for the UI in the language chosen by LanguageSelector.
 * Because addTranslation never overwrites a key, loadTranslations fills in the selected language
 * first and then runs the English loader, which only supplies keys that are still missing. A
 * partial language such as Portuguese therefore falls back to English key by key. translate looks
 * keys up and returns the key itself, or a caller's fallback, when the table lacks the key or has
 * not been built yet.
 */
package unnamed;

import java.util.HashMap;

public class Translations {
    public static HashMap<String, String> translations;

    public Translations() {
        // Creating an instance rebuilds the shared static table and discards the previous one.
        loadTranslations();
    }

    public static void loadTranslations() {
        // A fresh map is needed so that entries from the previous language, which addTranslation
        // would keep, do not block a language switch.
        translations = new HashMap<>();

        // Requires LanguageSelector.currentLang to be non-null. An unmatched value such as en_us
        // gets only the English loader below.
        if(LanguageSelector.currentLang.equalsIgnoreCase("fr_fr")) loadFrench();
        if(LanguageSelector.currentLang.equalsIgnoreCase("pt_br")) loadPortuguese();
        // es_es has no loader here. It is rewritten to en_us in LanguageSelector itself, so the
        // rest of the program sees English as the selected language.
        if(LanguageSelector.currentLang.equalsIgnoreCase("es_es")) LanguageSelector.currentLang = "en_us";
        // Default language translations (en_us), only fill keys that are still missing
        loadEnglish();
    }

    public static void loadEnglish() {
        addTranslation("login", "Login");
        addTranslation("login.connection", "Connection");
        addTranslation("login.account.mojang", "Mojang account");
        addTranslation("login.account.free", "Free account");
        addTranslation("login.email", "E-MAIL");
        addTranslation("login.username", "USERNAME");
        addTranslation("login.password", "PASSWORD");
        addTranslation("login.username.used", "This username is already used by a Mojang account.");

        addTranslation("play", "Play");
        addTranslation("play.logout", "Logout");
        addTranslation("play.select", "Select");
        addTranslation("play.version", "the version");
        addTranslation("play.cancel", "Cancel");

        addTranslation("update", "Update");
        addTranslation("update.checking", "Checking...");
        addTranslation("update.download", "Download");
        addTranslation("update.extract", "Extracting");
        addTranslation("update.loading", "Loading");
        addTranslation("update.launching", "Launching...");

        addTranslation("settings", "Settings");
        addTranslation("tabs.news", "News");
        addTranslation("tabs.changelogs", "Changelogs");
        // Reads "settings" as stored at this point. When another language ran first, tabs.settings
        // already exists and this line has no effect.
        addTranslation("tabs.settings", translate("settings"));

        addTranslation("news.loading", "Loading news...");
        addTranslation("changelogs.loading", "Loading changelogs...");

        addTranslation("ram.error", "<html>Error, you need to install Java <br/>64 bits to set the RAM!</html>");
    }

    public static void loadFrench() {
        addTranslation("login", "Se connecter");
        addTranslation("login.connection", "Connexion");
        addTranslation("login.account.mojang", "Compte Mojang");
        addTranslation("login.account.free", "Compte gratuit");
        addTranslation("login.email", "E-MAIL");
        addTranslation("login.username", "PSEUDONYME");
        addTranslation("login.password", "MOT DE PASSE");
        addTranslation("login.username.used", "Ce pseudo est déjà utilisé par un compte Mojang.");

        addTranslation("play", "Jouer");
        addTranslation("play.logout", "Déconnexion");
        addTranslation("play.select", "Sélectionner");
        addTranslation("play.version", "la version");
        addTranslation("play.cancel", "Annuler");

        addTranslation("update", "Mise à jour");
        addTranslation("update.checking", "Vérification...");
        addTranslation("update.download", "Téléchargement");
        addTranslation("update.extract", "Préparation");
        addTranslation("update.loading", "Chargement");
        addTranslation("update.launching", "Lancement en cours...");

        addTranslation("settings", "Paramètres");
        addTranslation("tabs.news", "Annonces");
        addTranslation("tabs.changelogs", "Mises à jour");
        // Needs "settings" to have been added above in the same loader; otherwise translate would
        // return the key text itself.
        addTranslation("tabs.settings", translate("settings"));

        addTranslation("news.loading", "Chargement des annonces...");
        addTranslation("changelogs.loading", "Chargement des mises à jour...");

        addTranslation("ram.error", "<html>Erreur, vous devez installer Java<br/>64 bits pour définir la RAM !</html>");
    }

    public static void loadPortuguese() {
        // Only some keys are given here. For example, pt_br yields "Jogar" for play but "Login"
        // for login, which comes from the English pass.
        addTranslation("play", "Jogar");
        addTranslation("play.select", "Selecionar");
        addTranslation("play.version", "a versão");
        addTranslation("play.cancel", "Cancelar");

        addTranslation("update.launching", "Inicializando...");

        addTranslation("settings", "Configurações");
        addTranslation("tabs.news", "Novidades");
        addTranslation("tabs.changelogs", "Changelogs");
        addTranslation("tabs.settings", translate("settings"));

        addTranslation("news.loading", "Carregando as novidades...");
        addTranslation("changelogs.loading", "Carregando as changelogs...");

        addTranslation("ram.error", "<html>Erro, você precisa instalar o Java<br/>64 bits para configurar o seu uso de RAM!</html>");
    }

    public static void addTranslation(String key, String value) {
        // The first value wins, and later calls for an existing key are ignored. Calling this
        // before loadTranslations has created the map throws a NullPointerException.
        if (!translations.containsKey(key)) {
            translations.put(key, value);
        }
    }

    public static String translate(String key) {
        // Avoid crashes
        if(translations == null) return key;

        // Unknown keys come back unchanged, so a missing entry shows up in the UI as its key.
        if (translations.containsKey(key)) {
            return translations.get(key);
        } else {
            return key;
        }
    }

    /**
     * The table's entry, else the given fallback.
     */
    public static String translate(String key, String fallback) {
        if(translations == null || !translations.containsKey(key)) return fallback;

        return translations.get(key);
    }
}
