/*
 * Declares a bean for the S_ROLE table, with each field tied to a column name by an annotation and
 * read or written through plain getters and setters.
 */
package com.framework.system.db.manager;

import com.framework.system.db.dao.annotation.ColumnDescription;
import com.framework.system.db.dao.annotation.TableDescription;

import java.time.LocalDateTime;

/**
 * S_ROLE as a caller maps it; the key is a Long although the column is INT.
 */
@TableDescription(name = "S_ROLE")
public class RoleEntity {
	/**
	 * This is the only field flagged as primary key and auto-increment; the other three fields
	 * give just a column name.
	 */
	@ColumnDescription(name = "ID", isPrimaryKey = true, isAutoIncrement = true)
	private Long id;
	@ColumnDescription(name = "NAME")
	private String name;
	@ColumnDescription(name = "CODE")
	private String code;
	/**
	 * Held as LocalDateTime, so the stored time carries no zone or offset.
	 */
	@ColumnDescription(name = "CREATE_TIME")
	private LocalDateTime createTime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public LocalDateTime getCreateTime() {
		return createTime;
	}
	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}
}
