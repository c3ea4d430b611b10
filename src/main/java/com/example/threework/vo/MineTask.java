package com.example.threework.vo;

/**
 * Payload type of MineTaskResponse. Nothing in the app reads a MineTask yet, so it has no fields.
 */
public class MineTask {
}
