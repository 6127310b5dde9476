/*
 * Runnable posted by CpuHelper.postTempReport that sends one InterfaceReport, with the first value
 * as its source and the second as its interface field.
 */
package com.alterel.function.cpu;

import com.alterel.function.cpu.report.InterfaceReport;

final class TempReportTask implements Runnable
{
	final int firstValue;
	final int 	 secondValue;
	TempReportTask(int first, int second){
		firstValue = first;
		secondValue = second;
	}
	@Override
	public void run() {
		InterfaceReport report= new InterfaceReport();
		report.setSource(firstValue);
		report.setInterface(secondValue);
		report.report();
	}
}
