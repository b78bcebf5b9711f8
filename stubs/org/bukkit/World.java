// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

public class World {
    private final String name;
    private Location spawn = new Location(this, 0, 64, 0, 0, 0);

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn;
    }

    public void setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z, 0, 0);
    }
}
