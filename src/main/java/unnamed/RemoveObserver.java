/*
 * Receives package removal callbacks and ignores both the name and the result.
 */
package unnamed;

final class RemoveObserver extends PackageDeleteObserver {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {}
}
