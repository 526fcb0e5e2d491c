/*
 * Plain Serializable record of one visit log entry (event type, log id, name, position and visit
 * time), each field with a getter and a setter.
 */
package com.caldalor.sales.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class VisitLogBean implements Serializable{

	private int eventType;
	private String logId;
	private String name;
	private String position;
	private String visitTime;


	public int getEventType() {
		return eventType;
	}

	public String getLogId() {
		return logId;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

}
