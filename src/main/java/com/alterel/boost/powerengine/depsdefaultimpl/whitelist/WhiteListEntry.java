/*
 * Models one row of the list table, with static helpers for its CREATE TABLE statement and for the
 * ContentValues used on insert. The nested Flags class reads and edits the mark bits: base bits
 * 0x4 and 0x10 in the low byte, and FORCED, USER_DISABLED, SKIPPED and USER_ENABLED in bits 8 to
 * 11.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.content.ContentValues;

/**
 * 黑名单 | 白名单 数据记录
 */
public class WhiteListEntry {

	/**
	 * Column set used by the queries in WhiteListDao; loadAll finds each column by name, so their
	 * order here does not matter.
	 */
	public static final String[] COLUMNS = new String[] { "id", "title", "process_name", "checked" };

    /**
     * Row key; 0 for entries built in memory by the cache.
     */
    protected int id;
    /**
     * Bit set read through the Flags helpers.
     */
    protected int mark;
	protected String processName;//pkgname
	protected String title;

    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without one.
     */
    public static String createTableSql(String tableName) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS "+tableName);
        buf.append("(");
        buf.append("id INTEGER PRIMARY KEY,");
        buf.append("title TEXT,");
        buf.append("process_name TEXT,");
        buf.append("checked INTEGER");
        buf.append(")");
        return buf.toString();
    }

    public WhiteListEntry() {}

    public WhiteListEntry(int mark, String processName, String title) {
        this.mark = mark;
        this.processName = processName;
        this.title = title;
    }

    /**
     * Leaves id out, so the database picks it on insert.
     */
    public static ContentValues toContentValues(String pkg, String title, int mark) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("process_name", pkg);
        cv.put("checked", Integer.valueOf(mark));
        return cv;
    }

    public String getProcessName() {
        return this.processName;
    }
    public String getTitle(){
        return this.title;
    }
    public int getMark(){
        return this.mark;
    }



    @Override
    public String toString() {
        return "TaskWhiteListMetaData [_id=" + id + ", mark=" + mark + ", pkgname=" + processName + ", title=" + title + "]";
    }

    /**
     * Tests and edits the mark bits; every method works on and returns a plain int.
     */
    public static class Flags {
        public static final int FORCED           = 0x100;
        public static final int SKIPPED          = 0x400;

        public static final int USER_DISABLED     = 0x200;
        public static final int USER_ENABLED      = 0x800;

        public static boolean hasExtendedFlags(int mark) {
            // 0xFF << 8 is 0xFF00, which covers all four named flags (0x100 to 0x800) but not base
            // bits 0x4 and 0x10.
            int extendedFlags = 0xFF << 8;
            return 0 != (mark & extendedFlags);
        }



        /**
         * Decided in this order: 0x10 means no, SKIPPED means no, FORCED means yes, otherwise bit
         * 0x4 decides. Examples: 0x404 is false because it is skipped; 0x204 has only a user flag
         * in the extended bits, so bit 0x4 makes it true.
         */
        public static boolean isWhiteListed(int mark) {
            if(isExcluded(mark)) return false;
            if(hasExtendedFlags(mark)) {
                // 扩展标志位中 SKIPPED 优先于 FORCED
                if (Flags.isSkipped(mark)) return false;
                if (Flags.isForced(mark)) return true;
            }
            // 否则按基本标志位 0x4 判断
            return 0 != (mark & 4);
        }

        /**
         * Sets one user flag and clears the other. Example: withUserFlag(0x204, true) = (0x204 &
         * ~0x200) | 0x800 = 0x804.
         */
        public static int withUserFlag(int mark, boolean flag) {
            mark = flag ? (mark & ~USER_DISABLED) | USER_ENABLED :
                    (mark & ~USER_ENABLED) | USER_DISABLED;
            return mark;
        }

        /**
         * Excluded: 0x10
         * @param mark
         * @return true if the mark is excluded
         */
        public static boolean isExcluded(int mark) {
            return 0 != (mark & 0x10);
        }
        public static boolean isForced(int mark) {
            return 0 != (mark & FORCED);
        }
        public static boolean isUserDisabled(int mark){
            return 0!= (mark & USER_DISABLED);
        }
        public static boolean isUserEnabled(int mark) {
            return 0 != (mark & USER_ENABLED);
        }
        public static boolean isSkipped(int mark) {
            return 0 != (mark & SKIPPED);
        }
        /**
         * Clears SKIPPED and sets FORCED; example: 0x404 becomes 0x104.
         */
        public static int markAllowed(int mark) {
            if(isSkipped(mark))
                mark = mark & ~SKIPPED;
            mark = mark | FORCED;
            return mark;
        }
        //XXX: 视情况是否要取消 USER_DISABLED标志位
        public static int markRestricted(int mark) {
            // Example: 0x104 | 0x400 = 0x504, clearing FORCED gives 0x404, and since bit 0x4 is
            // set USER_DISABLED is added, giving 0x604.
            mark = mark | SKIPPED;
            mark = mark & ~FORCED;
            if(0 != (mark & 4)) mark = mark | USER_DISABLED;
            return mark;
        }
    }
}
