// Plain stand-in for the RongCloud IMKit message shown in a list (only passed to message views).
package io.rong.imkit.model;

public class UIMessage {
}
