/*
 * Empty class; any use of it can rely only on its type.
 */
package com.ac.exitpass.model.entity;

public class SpeechEventBusMessageEntity {
}
