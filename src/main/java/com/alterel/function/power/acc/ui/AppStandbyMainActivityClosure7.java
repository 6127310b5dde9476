package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.Comparator;

class AppStandbyMainActivityClosure7
  implements Comparator<ProcessModel>
{
  final AppStandbyMainActivity activity;

  AppStandbyMainActivityClosure7(AppStandbyMainActivity appstandbymainactivity)
  {
      activity = appstandbymainactivity;
  }

  /**
   * Orders models by the second argument only: a state other than 2 sorts the first one earlier.
   */
  public int compare(ProcessModel processmodel, ProcessModel processmodel1)
  {
      
    // Null on either side counts as equal.
    if(processmodel == null || processmodel1 == null)
    {
        return 0;
    }
    if(2 != processmodel1.state)
    {
        return -1;
    }
    return 1;
  }

}
