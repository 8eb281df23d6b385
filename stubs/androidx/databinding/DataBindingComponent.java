// Stand-in for androidx data binding (its runtime is not served here): the binding component.
package androidx.databinding;

public interface DataBindingComponent {
}
