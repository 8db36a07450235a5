package androidx.databinding;

/**
 * The component type that data binding's generated code normally supplies. No layout of this app
 * declares binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
