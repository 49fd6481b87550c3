/*
 * Sample ICustomFuncs implementation that reports, by name, which of its methods a dispatcher may
 * call. It lists one instance method, one static name covering four overloads that take zero to
 * three arguments, and no activity-bound static methods. Each method only logs a line with its
 * arguments.
 */
package com.vellavik.android.j1;

import android.util.Log;

public class MyTestClass implements ICustomFuncs {
	public MyTestClass(){
		
	}
	
	//非静态的函数
	public void MyTestClassShowLog(){
		Log.i("mx", "this is called by MyTestClass");
	}
	//静态的函数
	public static void MyTestClassStaticFunc(){
		Log.i("mx", "this is called by MyTestClass static func");		
	}
	public static void MyTestClassStaticFunc(String val1){
		Log.i("mx", "this is called by MyTestClass static func " + val1);		
	}
	public static void MyTestClassStaticFunc(String val1, String val2){
		Log.i("mx", "this is called by MyTestClass static func " + val1 + "," + val2);		
	}	
	public static void MyTestClassStaticFunc(String val1, String val2, int val3){
		Log.i("mx", "this is called by MyTestClass static func " + val1 + "," + val2 + "," + val3);		
	}
	//返回生存期和Activity有关的非静态的成员函数的函数名
	//如果没有，则返回null
	@Override
	public String[] GetCustomFuncs() {
		String[] funcs = new String[1];
		funcs[0]="MyTestClassShowLog";
		return funcs;
	}
	//返回生存期和Activity无关的静态成员函数的函数名
	//如果没有，则返回null	
	@Override
	public String[] GetStaticFuncs() {
		// One name stands for all four MyTestClassStaticFunc overloads, which differ only in
		// argument count.
		String[] funcs = new String[1];
		funcs[0]="MyTestClassStaticFunc";
		return funcs;
	}
	
	//返回生存期和Activity有关的静态成员函数的函数名
	//如果没有，则返回null
	@Override
	public String[] GetActivityFuncs() {
		return null;
	}
	
}
