package com.alterel.junk.host;

import com.alterel.junk.bean.JunkEntry;
import java.util.List;

public interface DataSource {

	List<JunkEntry> getEntries();

	boolean containsEntry(String s);

	List<JunkEntry> getSelectedEntries();

	boolean isSelected(String s);

	boolean isExcluded(String s);
}
