/*
 * Room entity classes for the two app tables. CollectRecord adds no fields, so the collect table
 * has the same columns as the history table and is also keyed by sid. RecordField annotations
 * restate each column's name and type. The TableNames constants are shared by the @Entity
 * declarations and by DbTask's table dispatch.
 */
package app.db.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

public class AppStorage {
	
	public static final String databaseName = "pudding_data_release";
	
	public static class TableNames {

		//记录数据表
		public static final String historyTable		= "historyRoom";
		
		//收藏数据表
		public static final String collectTable		= "collectRoom";

	}
	
	@RecordField(classID = "INFO_HISTORY")
    @Entity(tableName = TableNames.historyTable)
	public static class HistoryRecord implements Serializable{
		
		public HistoryRecord() {
			
		}

		/**
		 * Primary key for both tables. DbManager deletes a collect record by this value, and
		 * DbTask looks single records up by it.
		 */
		@PrimaryKey @NonNull @RecordField(name = "sid", type = RecordField.ColumnType.String) public String sid = "";	//当前视频的ID
		@RecordField(name = "episodeCount", type = RecordField.ColumnType.String) public String episodeCount = "";	//视频的总集数
		@RecordField(name = "browseEpisode", type = RecordField.ColumnType.String) public String browseEpisode = "";		//最近播放的集
        @RecordField(name = "updateEpisode", type = RecordField.ColumnType.String) public String updateEpisode = "";		//更新的集
		@RecordField(name = "title", type = RecordField.ColumnType.String) public String title = "";				//最近播放的集的名称
		@RecordField(name = "imgUrl", type = RecordField.ColumnType.String) public String imgUrl = "";				//图片
        @RecordField(name = "imgHorizentalUrl", type = RecordField.ColumnType.String) public String imgHorizentalUrl = "";				//图片(横向)
        @RecordField(name = "type", type = RecordField.ColumnType.String) public String type = "";				//当前视频的类型
        @RecordField(name = "duration", type = RecordField.ColumnType.Int) public int duration;				//当前视频的时长
        @RecordField(name = "linkType", type = RecordField.ColumnType.Int) public int linkType;				//当前视频的来源
        /**
         * DbManager.setCollect and addHistory set this and programUpdateTime to the same current
         * time when a record is added.
         */
        @RecordField(name = "addDateTime", type = RecordField.ColumnType.Long) public long addDateTime;		//添加时间
		@RecordField(name = "programUpdateTime", type = RecordField.ColumnType.Long) public long programUpdateTime;	//影视剧集更新时间
        @RecordField(name = "packageName", type = RecordField.ColumnType.String) public String packageName = "";				//包名
	}

	/**
	 * Inherits every HistoryRecord column, and its own annotations point it at the collect table.
	 * As a HistoryRecord subclass it also passes DbTask's instanceof HistoryRecord test, so the
	 * table name alone decides which table receives it.
	 */
	@RecordField(classID = "INFO_COLLECT")
    @Entity(tableName = TableNames.collectTable)
	public static class CollectRecord extends HistoryRecord implements Serializable{

		public CollectRecord() {

		}

	}
}
