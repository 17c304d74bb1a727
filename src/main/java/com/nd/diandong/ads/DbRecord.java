/*
 * Describes one database row operation: the target table name and id, the column names, the
 * Android ContentValues holding column values, a version, a state, and created and updated times.
 * Accessors store and return references as given, so the caller and this record share the columns
 * array and ContentValues without copying.
 */
package com.nd.diandong.ads;

import android.content.ContentValues;

public class DbRecord
{
    private int tableId;
    
    private int version;
    
    private long createdAt;
    
    private long updatedAt;
    
    private int state;
    
    /**
     * Stored as passed, so later changes the caller makes to the array show through getColumns.
     */
    private String[] columns;
    
    /**
     * Null until setValues runs.
     */
    private ContentValues values;
    
    private String tableName;

    public ContentValues getValues()
    {
        return values;
    }

    public void setTableId(int tableId)
    {
        this.tableId = tableId;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setValues(ContentValues values)
    {
        this.values = values;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public void setColumns(String[] columns)
    {
        this.columns = columns;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setUpdatedAt(long updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String[] getColumns()
    {
        return columns;
    }

    public int getTableId()
    {
        return tableId;
    }

    public int getVersion()
    {
        return version;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public long getUpdatedAt()
    {
        return updatedAt;
    }

    public int getState()
    {
        return state;
    }
}
