/*
 * Decides whether a process model is eligible for a cloud query under a numeric filter type. A
 * null model is never eligible, even for type 7.
 */
package com.alterel.boost.powerengine.process.clond;

import com.alterel.boost.powerengine.process.ProcessModel;

public class ProcessFilter {

    public static boolean matchesFilter(final ProcessModel m, final int filterType) {
	    if (null == m) {
	        return false;
	    }

	    boolean ret = false;
	    switch (filterType) {
	    case 0:
	        ret = (!m.selected && 4 != m.state);
	        break;
	    case 1:
	        ret = (!m.selected && 4 != m.state && m.isEnabled());
	        break;
	    case 2:
            ret = (!m.selected && m.isEnabled());
	        break;
	    case 3:
            ret = (!m.selected && (!m.locked && (4 != m.state || m.isEnabled())));
	        break;
	    case 4:
            ret = (!m.selected && !m.locked);
	        break;
	    case 5:
            ret = (!m.selected);
	        break;
        case 7:
            ret = true;
            break;
	    // Type 6 and every unlisted value land here. For example, a model that is not selected,
	    // has state 4 and has uid bit 0x80 set still passes, because the bit overrides the state
	    // check.
	    default:
            ret = (!m.selected && (4 != m.state || (m.getUid() & 0x80) != 0));
	        break;
	    }

	    return ret;
	}

}
