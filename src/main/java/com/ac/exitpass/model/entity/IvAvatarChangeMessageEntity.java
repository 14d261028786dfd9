/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.ac.exitpass.model.entity;

public class IvAvatarChangeMessageEntity {
}
