// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

public enum ChatColor {
    YELLOW("\u00a7e"), RED("\u00a7c");

    private final String code;

    ChatColor(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
