/*
 * Plain pair of a name and an integer value starting at 0.
 */
package com.alterel.boost.powerengine.process;

public class ProcessTag 
{
    public int             value = 0;
    public String          name;
    
    public ProcessTag() {
    }
}
