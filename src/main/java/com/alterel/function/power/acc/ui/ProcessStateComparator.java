/*
 * Comparator that sorts process models so those in state 2 come first; it keeps the activity but
 * never reads it.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.Comparator;

class ProcessStateComparator
  implements Comparator<ProcessModel>
{
  final AppStandbyMainActivity activity;

  ProcessStateComparator(AppStandbyMainActivity appstandbymainactivity)
  {
      activity = appstandbymainactivity;
  }

  /**
   * Orders models with state 2 before models with any other state.
   */
  public int compare(ProcessModel processmodel, ProcessModel processmodel1)
  {
      
    if(processmodel == null || processmodel1 == null)
    {
        return 0;
    }
    // Two models that are both in state 2, or both not, compare equal, so a stable sort keeps
    // their order; a null argument also compares equal.
    if((2 == processmodel.state) == (2 == processmodel1.state))
    {
        return 0;
    }
    return 2 == processmodel.state ? -1 : 1;
  }

}
