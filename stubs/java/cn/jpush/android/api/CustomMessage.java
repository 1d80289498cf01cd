package cn.jpush.android.api;

/**
 * Stand-in for JPush's CustomMessage (a pass-through message); the app reads none of its fields.
 */
public class CustomMessage {
}
