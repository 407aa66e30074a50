/*
 * Runs a puzzle as an item exchange. A paper key in the single input slot locks the entity to a
 * puzzle type. Each tick it then hands out each step's puzzle items through the output slot,
 * collects that step's answer items from the input slot, and finally emits the type's reward.
 * Outgoing stacks wait in an outbox queue that drainOutbox moves into the output slot at the start
 * of every tick, and most progress waits for that path to empty. The type and its generated steps
 * are cached and rebuilt when the registry version changes or the state is reloaded.
 */
package com.github.garlavex.puzzles.block;

import com.github.garlavex.puzzles.ModBlockEntities;
import com.github.garlavex.puzzles.client.PuzzleMenu;
import com.github.garlavex.puzzles.item.PuzzlePaperItem;
import com.github.garlavex.puzzles.puzzle.PuzzleRegistry;
import com.github.garlavex.puzzles.puzzle.PuzzleStep;
import com.github.garlavex.puzzles.puzzle.PuzzleType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State machine:
 *   unlocked → lock on Key input (paper is consumed)
 *   locked + mode=ONE_SHOT → emit puzzle → consume answer → emit reward → unlock on a matching Key (consumed)
 *   locked + mode=LOCKED   → emit/consume/restart forever
 * Only locking and the ONE_SHOT unlock consume a Key.
 */
public class PuzzleBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slot for keys and answers; each change marks the entity dirty so it gets saved.
     */
    private final ItemStackHandler inputHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final ItemStackHandler outputHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    // Pending stacks waiting to be moved into outputHandler.
    private final Deque<ItemStack> outbox = new ArrayDeque<>();

    /**
     * Two-slot view for automation: slot 0 forwards inserts to the input slot and slot 1 forwards
     * extracts from the output slot. Inserting into slot 1 returns the stack untouched, extracting
     * from slot 0 returns nothing, and reads return copies.
     */
    private final IItemHandler exposedHandler = new IItemHandler() {
        @Override public int getSlots() { return 2; }
        @Override public int getSlotLimit(int slot) { return 64; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return slot == 0; }
        @Override public ItemStack getStackInSlot(int slot) {
            return slot == 0 ? inputHandler.getStackInSlot(0).copy() : outputHandler.getStackInSlot(0).copy();
        }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return slot == 0 ? inputHandler.insertItem(0, stack, simulate) : stack;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot == 1 ? outputHandler.extractItem(0, amount, simulate) : ItemStack.EMPTY;
        }
    };

    @Nullable private ResourceLocation puzzleTypeId;
    /**
     * Set at lock time from the world seed XOR the block position, then passed to the step
     * generator.
     */
    private long seed;
    private int currentStep = 0;
    /**
     * How many of the current step's puzzle items have already been queued.
     */
    private int puzzleEmitIndex = 0;
    /**
     * Index of the answer item being collected; answerConsumed counts how many of that item have
     * been taken so far.
     */
    private int answerRecvIndex = 0;
    private int answerConsumed = 0;
    private boolean rewardGiven = false;
    private PuzzleMode mode = PuzzleMode.ONE_SHOT;

    @Nullable private PuzzleType cachedType;
    @Nullable private List<PuzzleStep> cachedSteps;
    /**
     * Registry version the cached type was read at; -1 forces a fresh read.
     */
    private int cachedRegistryVersion = -1;

    public PuzzleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PUZZLE_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStackHandler getInputHandler() {
        return inputHandler;
    }

    public ItemStackHandler getOutputHandler() {
        return outputHandler;
    }

    public IItemHandler getExposedHandler() {
        return exposedHandler;
    }

    @Nullable
    public ResourceLocation getPuzzleTypeId() {
        return puzzleTypeId;
    }

    public PuzzleMode getMode() {
        return mode;
    }

    public void toggleMode() {
        mode = mode.next();
        setChanged();
    }

    public boolean isLocked() {
        return puzzleTypeId != null;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getAnswerRecvIndex() {
        return answerRecvIndex;
    }

    public boolean isOutputEmpty() {
        return outputHandler.getStackInSlot(0).isEmpty();
    }

    public boolean isOutboxEmpty() {
        return outbox.isEmpty();
    }

    /** True when nothing pending: safe to push a new puzzle / reward. */
    public boolean isOutputFullyDrained() {
        return isOutputEmpty() && isOutboxEmpty();
    }

    @Nullable
    public PuzzleType getPuzzleType() {
        if (puzzleTypeId == null) return null;
        int v = PuzzleRegistry.version();
        // When the registry version changes, the type is re-read and the cached steps are dropped,
        // so they regenerate from the new definition.
        if (cachedType == null || cachedRegistryVersion != v) {
            cachedType = PuzzleRegistry.get(puzzleTypeId);
            cachedSteps = null;
            cachedRegistryVersion = v;
        }
        return cachedType;
    }

    @Nullable
    public List<PuzzleStep> getGeneratedSteps() {
        // Cached steps come back without a version check; tick calls getPuzzleType first, so a
        // version change has already cleared them.
        if (cachedSteps != null) return cachedSteps;
        PuzzleType type = getPuzzleType();
        if (type == null) return null;
        // Steps are generated only on a server level; elsewhere this returns null, so
        // getTotalSteps gives 0 and isComplete gives false.
        if (!(level instanceof ServerLevel sl)) return null;
        cachedSteps = type.generator().generate(sl, worldPosition, seed);
        return cachedSteps;
    }

    public int getTotalSteps() {
        List<PuzzleStep> steps = getGeneratedSteps();
        return steps == null ? 0 : steps.size();
    }

    public int getCurrentStepAnswerSize() {
        List<PuzzleStep> steps = getGeneratedSteps();
        if (steps == null || currentStep >= steps.size()) return 0;
        return steps.get(currentStep).answerItems().size();
    }

    public boolean isComplete() {
        List<PuzzleStep> steps = getGeneratedSteps();
        return steps != null && currentStep >= steps.size();
    }

    /**
     * Each branch below does at most one action and returns, so emitting an item, taking an answer
     * and moving to the next step each take their own tick.
     */
    public void tick() {
        if (level == null || level.isClientSide()) return;

        // Draining comes first, so stacks queued on earlier ticks reach the output slot before the
        // checks below read it.
        drainOutbox();

        if (!isLocked()) {
            tryLockWithKey();
            return;
        }

        PuzzleType type = getPuzzleType();
        List<PuzzleStep> steps = getGeneratedSteps();
        if (type == null || steps == null) return;

        if (isComplete()) {
            // rewardGiven keeps the reward from being queued again on the ticks spent waiting for
            // the output to drain.
            if (!rewardGiven) {
                pushToOutbox(type.reward().copy());
                rewardGiven = true;
            }
            if (!isOutputFullyDrained()) return;

            // Output drained: restart in LOCKED mode, otherwise wait for a matching key to unlock.
            if (mode == PuzzleMode.LOCKED) {
                restartLocked();
            } else {
                tryResetOneShot();
            }
            return;
        }

        PuzzleStep step = steps.get(currentStep);

        if (puzzleEmitIndex < step.puzzleItems().size()) {
            // A puzzle item is queued only once the previous one has been fully taken out of both
            // the outbox and the output slot.
            if (!isOutputFullyDrained()) return;
            pushToOutbox(step.puzzleItems().get(puzzleEmitIndex).copy());
            puzzleEmitIndex++;
            return;
        }

        if (answerRecvIndex < step.answerItems().size()) {
            if (!isOutputEmpty()) return;

            ItemStack in = inputHandler.getStackInSlot(0);
            if (in.isEmpty()) return;

            ItemStack need = step.answerItems().get(answerRecvIndex);
            if (!ItemStack.isSameItemSameComponents(in, need)) return;

            // Takes only what is still owed. If need is 5, 2 are already consumed and the slot
            // holds 10, it takes 3 and the answer is done. If the slot holds 1, it takes 1 and
            // answerConsumed becomes 3. Partial counts carry over between ticks.
            int take = Math.min(need.getCount() - answerConsumed, in.getCount());
            ItemStack extracted = inputHandler.extractItem(0, take, false);

            if (extracted.isEmpty()) return;

            answerConsumed += extracted.getCount();
            if (answerConsumed >= need.getCount()) {
                answerRecvIndex++;
                answerConsumed = 0;
            }
            return;
        }

        // Reached on a later tick, once every puzzle item has been emitted and every answer
        // collected; the indices reset for the next step.
        currentStep++;
        puzzleEmitIndex = 0;
        answerRecvIndex = 0;
        answerConsumed = 0;
    }

    private void drainOutbox() {
        if (outbox.isEmpty()) return;

        ItemStack slot = outputHandler.getStackInSlot(0);

        // An empty slot takes the whole head entry; pushToOutbox has already capped each entry at
        // the max stack size.
        if (slot.isEmpty()) {
            ItemStack next = outbox.pollFirst();
            if (next != null && !next.isEmpty()) {
                outputHandler.setStackInSlot(0, next);
            }
            return;
        }

        ItemStack head = outbox.peekFirst();
        if (head == null || head.isEmpty()) return;

        // The head is topped onto the slot only if it is the same item with the same components.
        // For example, 60 in the slot, a head of 10 and a limit of 64 moves 4 and leaves 6 queued.
        if (!ItemStack.isSameItemSameComponents(slot, head)) return;
        if (slot.getCount() >= slot.getMaxStackSize()) return;

        ItemStack leftover = outputHandler.insertItem(0, head, false);
        int inserted = head.getCount() - leftover.getCount();
        if (inserted <= 0) return;

        head.shrink(inserted);
        if (head.isEmpty()) outbox.pollFirst();
    }

    private void pushToOutbox(ItemStack stack) {
        // Splits the stack into entries no larger than the max stack size, so 150 with a max of 64
        // queues 64, 64 and 22. The floor of 1 keeps the loop finite.
        int max = Math.max(1, stack.getMaxStackSize());
        int remaining = stack.getCount();
        while (remaining > 0) {
            int take = Math.min(remaining, max);
            outbox.addLast(stack.copyWithCount(take));
            remaining -= take;
        }
    }

    /**
     * Locks only for a paper item whose puzzle type is found in the registry, and uses up one
     * paper. Mixing the position into the seed gives blocks at different positions different
     * seeds.
     */
    private void tryLockWithKey() {
        if (!(level instanceof ServerLevel sl)) return;

        ItemStack in = inputHandler.getStackInSlot(0);
        if (in.isEmpty()) return;

        if (!(in.getItem() instanceof PuzzlePaperItem)) return;

        ResourceLocation pid = PuzzlePaperItem.getPuzzleType(in);
        if (pid == null) return;

        PuzzleType type = PuzzleRegistry.get(pid);
        if (type == null) return;

        if (!consumeOneFromInput()) return;

        lock(pid, type, sl.getSeed() ^ worldPosition.asLong());
    }

    /**
     * Resets all progress and empties the outbox. The type is cached directly with the current
     * registry version, so no re-read happens until the registry changes.
     */
    private void lock(ResourceLocation id, PuzzleType type, long seed) {
        this.puzzleTypeId = id;
        this.cachedType = type;
        this.cachedSteps = null;
        this.cachedRegistryVersion = PuzzleRegistry.version();
        this.seed = seed;
        this.currentStep = 0;
        this.puzzleEmitIndex = 0;
        this.answerRecvIndex = 0;
        this.answerConsumed = 0;
        this.rewardGiven = false;
        this.outbox.clear();
        setChanged();
    }

    /**
     * Keeps puzzleTypeId and seed. Clearing cachedType makes the next getPuzzleType read the
     * registry again, and the steps are then regenerated from the same seed.
     */
    private void restartLocked() {
        this.cachedType = null;
        this.cachedSteps = null;
        this.currentStep = 0;
        this.puzzleEmitIndex = 0;
        this.answerRecvIndex = 0;
        this.answerConsumed = 0;
        this.rewardGiven = false;
        this.outbox.clear();
        setChanged();
    }

    /**
     * Unlocks only for a paper naming the type this entity is locked to; a paper for any other
     * type stays in the slot.
     */
    private void tryResetOneShot() {
        if (!isOutputFullyDrained()) return;

        ItemStack in = inputHandler.getStackInSlot(0);
        if (in.isEmpty()) return;
        if (!(in.getItem() instanceof PuzzlePaperItem)) return;

        ResourceLocation pid = PuzzlePaperItem.getPuzzleType(in);
        if (pid == null || !pid.equals(puzzleTypeId)) return;

        if (!consumeOneFromInput()) return;

        this.puzzleTypeId = null;
        this.cachedType = null;
        this.cachedSteps = null;
        this.cachedRegistryVersion = -1;
        this.currentStep = 0;
        this.puzzleEmitIndex = 0;
        this.answerRecvIndex = 0;
        this.answerConsumed = 0;
        this.rewardGiven = false;
        this.outbox.clear();
        setChanged();
    }

    /**
     * Returns true only when one item was actually removed from the input slot.
     */
    private boolean consumeOneFromInput() {
        ItemStack used = inputHandler.extractItem(0, 1, false);
        if (used.getCount() < 1) {
            inputHandler.insertItem(0, used, false); // undo
            return false;
        }
        return true;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.puzzles.puzzle_block.title");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInv, Player player) {
        return new PuzzleMenu(containerId, playerInv, this);
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.saveAdditional(tag, registries);
        // The type is written only when set; loading reads the missing key as an empty string,
        // which means unlocked.
        if (puzzleTypeId != null) tag.putString("PuzzleType", puzzleTypeId.toString());
        tag.putLong("Seed", seed);
        tag.putInt("Step", currentStep);
        tag.putInt("Emit", puzzleEmitIndex);
        tag.putInt("Recv", answerRecvIndex);
        tag.putInt("Consumed", answerConsumed);
        tag.putBoolean("Rewarded", rewardGiven);
        tag.putString("Mode", mode.getKey());
        tag.put("Input", inputHandler.serializeNBT(registries));
        tag.put("Output", outputHandler.serializeNBT(registries));

        ListTag outboxTag = new ListTag();
        for (ItemStack s : outbox) {
            // Each outbox stack is encoded on its own, and any that fail to encode are left out of
            // the list.
            Tag encoded = ItemStack.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), s).result().orElse(null);
            if (encoded != null) outboxTag.add(encoded);
        }
        tag.put("Outbox", outboxTag);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        String typeStr = tag.getString("PuzzleType");
        this.puzzleTypeId = typeStr.isEmpty() ? null : ResourceLocation.parse(typeStr);
        this.seed = tag.getLong("Seed");
        this.currentStep = tag.getInt("Step");
        this.puzzleEmitIndex = tag.getInt("Emit");
        this.answerRecvIndex = tag.getInt("Recv");
        this.answerConsumed = tag.getInt("Consumed");
        this.rewardGiven = tag.getBoolean("Rewarded");
        this.mode = PuzzleMode.byKey(tag.getString("Mode"));
        if (tag.contains("Input")) inputHandler.deserializeNBT(registries, tag.getCompound("Input"));
        if (tag.contains("Output")) outputHandler.deserializeNBT(registries, tag.getCompound("Output"));

        outbox.clear();
        if (tag.contains("Outbox")) {
            ListTag outboxTag = tag.getList("Outbox", Tag.TAG_COMPOUND);
            for (int i = 0; i < outboxTag.size(); i++) {
                // Entries that fail to parse are skipped, so the loaded outbox can be shorter than
                // the saved one.
                ItemStack.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), outboxTag.getCompound(i)).result().ifPresent(outbox::add);
            }
        }

        // Clearing the cache makes the first use re-read the type and regenerate steps from the
        // loaded seed.
        cachedType = null;
        cachedSteps = null;
        cachedRegistryVersion = -1;
    }
}
