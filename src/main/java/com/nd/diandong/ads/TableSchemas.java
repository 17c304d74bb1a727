/*
 * Holds the CREATE TABLE statements that DatabaseHelper.createTable runs, one per table, plus a
 * database name and version. Each table starts with an autoincrement id, and the helper's inserts
 * and cursor reads depend on the column order written here.
 */
package com.nd.diandong.ads;

public class TableSchemas {
    /**
     * Same value as DatabaseHelper's own DB_NAME, which the helper uses instead of this one.
     */
    public static final String DB_NAME="DianDong";
    
    /**
     * Matches the literal version 1 that DatabaseHelper's first constructor passes.
     */
    public static final int DB_VERSION=1;
    
	//Register table
    public static final String CREATE_REGISTER_TABLE="CREATE TABLE register(id INTEGER PRIMARY KEY autoincrement,android_id VARCHAR,drives_id VARCHAR,distributorid VARCHAR,sec VARCHAR,register_time bigint)";
	
	public static final String CREATE_STATDATA_TABLE="CREATE TABLE statdata(id INTEGER PRIMARY KEY autoincrement,tid VARCHAR,show_type\tINTEGER,shwo_time\tbigint,show_endtime bigint,show_count INTEGER,click_count INTEGER,click_time bigint)";
   
	/**
	 * saveTaskAdv writes and loadTaskAdvs reads these sixteen columns by position. stime and etime
	 * form the window checked against the current time in seconds, and tid is the column
	 * updateTaskAdv matches.
	 */
	public static final String CREATE_TASKADV_TABLE="CREATE TABLE taskadv(id INTEGER PRIMARY KEY autoincrement,tid VARCHAR,applimit INTEGER,pri_value INTEGER,pstime bigint,petime bigint,stime\tbigint,etime\tbigint,viewCount\tINTEGER,title\tVARCHAR,shwo_type\tINTEGER,feetype INTEGER,showtime bigint,uid VARCHAR,showCount INTEGER,clickCount INTEGER)";
	
    /**
     * loadAppInfos selects these five columns by name and excludes rows whose stime equals the
     * reporter's start time.
     */
    public static final String CREATE_APPINFO_TABLE="CREATE TABLE appinfo (id INTEGER PRIMARY KEY autoincrement,eventtype INTEGER,stime bigint,lasttime bigint,count INTEGER)";
    
	public static final String CREATE_RESOURCEADV_TABLE="CREATE TABLE resourceadv(id INTEGER PRIMARY KEY autoincrement,tid VARCHAR,image_path VARCHAR,click_url VARCHAR,res_type INTEGER,width INTEGER,height INTEGER,size INTEGER,position INTEGER,adtext VARCHAR)";
   
	public static final String CREATE_XMLPATH_TABLE="CREATE TABLE xmlpath(id INTEGER PRIMARY KEY autoincrement,xml_path VARCHAR)";
    
	/**
	 * loadSdkConfig reads these ten columns by position, in this order.
	 */
	public static final String CREATE_SDKCONFIG_TABLE="CREATE TABLE sdkconfig(id INTEGER PRIMARY KEY autoincrement,sdkfeature INTEGER,switchadrate INTEGER,enteradinterval INTEGER,reportinterval INTEGER,acquireinterval INTEGER,op INTEGER,name VARCHAR,fileId INTEGER,insertDate VARCHAR)";
	
}
