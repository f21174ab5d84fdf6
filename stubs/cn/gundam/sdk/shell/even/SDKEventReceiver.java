// Stand-in for the UC game SDK.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
