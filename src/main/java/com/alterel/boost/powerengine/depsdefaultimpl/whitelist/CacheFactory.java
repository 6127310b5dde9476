/*
 * Holds white-list entries in memory in a map keyed by process name, filled from a WhiteListDao
 * when the cache is built. create builds a CacheImpl, whose constructor calls reload and therefore
 * queries every row at once. put, updateMark, remove and save change only the map; writing to the
 * database is left to the caller.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheFactory {
    public interface Cache {
        WhiteListEntry get(String key);

        void put(String pkg, String title, int mark);

        void remove(String pkg);

        void save(String pkg, String title, int mark);
    }

    /**
     * Construction reads every row through dao.loadAll, so the DAO must already be able to query
     * its table.
     */
    public static Cache create(WhiteListDao dao) {
        return new CacheImpl(dao);
    }

    public static class CacheImpl implements Cache {
        /**
         * Keyed by process name, so if two rows share a name, the one read later replaces the
         * earlier.
         */
        private Map<String, WhiteListEntry> entries = new HashMap<String, WhiteListEntry>();
        /**
         * Taken only by reload; other members use the map without it.
         */
        private Object lock = new Object();
        private WhiteListDao dao;

        protected CacheImpl(WhiteListDao dao) {
            if(dao == null) {
                throw new IllegalArgumentException("dao 不能为空");
            }
            this.dao = dao;
            reload();
        }

        /**
         * Clears the map and refills it; loadAll catches its own errors and returns what it read
         * so far, so after a failed query the map is left empty.
         */
        public void reload(){
            synchronized (lock) {
                entries.clear();
                List<WhiteListEntry> entries2 =dao.loadAll();
                for(WhiteListEntry e : entries2) {
                    entries.put(e.processName, e);
                }
            }
        }

        public void put(String pkg, String title, int mark) {
            // Entries made here keep id 0, since they do not come from a row.
            WhiteListEntry entry = new WhiteListEntry(mark, pkg, title);
            entries.put(pkg, entry);
        }

        public WhiteListEntry get(String key) {
            return entries.get(key);
        }
        /**
         * Changes only the mark of an existing entry and keeps its title; returns false and adds
         * nothing for an unknown key.
         */
        public boolean updateMark(String key, int mark) {
            WhiteListEntry entry = entries.get(key);
            if(entry != null){
                entry.mark = mark;
                entries.put(key, entry);
                return true;
            }
            return false;
        }

        public void remove(String pkg) {
            entries.remove(pkg);
        }

        public boolean contains(String pkg) {
            return entries.get(pkg) != null;
        }

        /**
         * Example: an existing entry keeps its old title and only takes the new mark, while an
         * unknown name gets a new entry carrying this title.
         */
        public void save(String pkg, String title, int mark) {
            //修改内存中
            if (contains(pkg)){
                updateMark(pkg, mark); //修改
            } else {
                put(pkg, title, mark);
            }
        }


    }
}
