/*
 * Kinds of operation: appointment, patient, finance or achievement.
 */
package cn.zenrorel.service.model;

import java.io.Serializable;

public enum OperateType implements Serializable {
	APPOINTMENT, PATIENT, FINANCE, ACHIEVEMENT
}
